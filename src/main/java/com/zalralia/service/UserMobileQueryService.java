/*
 * Looks up UserMobile rows by id, by codigo and nome, or in pages, and checks whether a user's
 * vencimento has already passed.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.UserMobile;
import com.zalralia.repository.empresa.UserMobileRepository;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UserMobileQueryService {
    
    @Lazy
    @Inject
    private UserMobileRepository userMobileRepository;

    public Optional<UserMobile> findOne(Integer codigo) {
        return this.userMobileRepository.findById(codigo);
    }

    public Optional<UserMobile> get(String codigo, String nome) {
        return this.userMobileRepository.findByCodigoAndNome(codigo, nome);
    }
    
    public Page<UserMobile> lista(Pageable pageable) {
        return this.userMobileRepository.findAll(pageable);
    }


    public Page<UserMobile> pesquisa(String search, PageRequest pageRequest) {
        // The same upper-cased text is passed both as the name fragment and as the codigo, so one
        // search box matches a name containing the text or a codigo equal to it.
        return this.userMobileRepository.findByNomeContainingIgnoreCaseOrCodigo(
                StringUtils.upperCase(search),
                StringUtils.upperCase(search), pageRequest);
                                                                               
    }




	public boolean onUserMobile(String codigo, String nome) {
		Optional<UserMobile> userMobile = this.userMobileRepository.findByCodigoAndNome(codigo, nome);
		// The result is true only when the user exists, has a vencimento, and that moment is
		// before now; a missing user or a null vencimento gives false.
		if (userMobile.isPresent() && userMobile.get().getVencimento() != null)
			if (userMobile.get().getVencimento().isBefore(LocalDateTime.now()))
				return true;
		return false;
	}

    

}
